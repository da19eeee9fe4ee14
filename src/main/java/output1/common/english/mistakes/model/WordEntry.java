/*
 * Holds one word and its meaning as mutable strings, filled from cursor columns by WordDatabase.
 */
package output1.common.english.mistakes.model;

public class WordEntry {

	String word;
	String meaning;

	public String getMeaning() {
		return meaning;
	}

	public String getWord() {
		return word;
	}

	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}

	public void setWord(String word) {
		this.word = word;
	}

}
