package output1.english.dictionary.model;

public class WordRef {
    String word;
    long id;

    public long getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Accepts a spare id and discards it; id is unchanged.
     */
    public void setSpareId(long spareId) {
    }

    /**
     * The history code is the key's id, so it is stored as the id that the detail screen looks up.
     */
    public void setCode(int code) {
        this.id = code;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
