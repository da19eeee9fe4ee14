/*
 * Holds the text parts of one word sense as plain fields with getters and setters: definition,
 * part of speech, example, synonym, antonym, hypernym and hyponym. Each getter returns null until
 * its setter has run.
 */
package output1.english.dictionary.model;

/**
 * Setters store whatever string they receive, including null or empty, without checks or trimming,
 * so callers must handle null from any getter whose value was never set.
 */
public class WordDetail {
    String hyponym;
    String synonym;
    String hypernym;
    String definition;
    String partOfSpeech;
    String example;
    String antonym;

    public String getAntonym() {
        return antonym;
    }

    public String getPartOfSpeech() {
        return partOfSpeech;
    }

    public String getDefinition() {
        return definition;
    }

    public String getExample() {
        return example;
    }

    public String getHypernym() {
        return hypernym;
    }

    public String getHyponym() {
        return hyponym;
    }

    public String getSynonym() {
        return synonym;
    }

    public void setSpare0(String spare0) {
    }

    public void setAntonym(String antonym) {
        this.antonym = antonym;
    }

    public void setPartOfSpeech(String partOfSpeech) {
        this.partOfSpeech = partOfSpeech;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setHypernym(String hypernym) {
        this.hypernym = hypernym;
    }

    public void setHyponym(String hyponym) {
        this.hyponym = hyponym;
    }

    public void setSpareId(long spareId) {
    }

    public void setSpare1(String spare1) {
    }

    public void setSpare2(String spare2) {
    }

    public void setSpare3(String spare3) {
    }

    public void setSpare4(String spare4) {
    }

    public void setSpare5(String spare5) {
    }

    public void setSpare6(String spare6) {
    }

    public void setSpare7(String spare7) {
    }

    public void setSpare8(String spare8) {
    }

    public void setSpare9(String spare9) {
    }

    public void setSpare10(String spare10) {
    }

    public void setSynonym(String synonym) {
        this.synonym = synonym;
    }
}
