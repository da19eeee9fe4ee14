/*
 * Carries one dictionary row's id, word text and favorite flag from the search dropdown to the
 * history repository.
 */
package output1.english.dictionary.model;

public class FavoriteWord {
    long id;
    String word;
    int favorite;

    public int getFavorite() {
        return favorite;
    }

    public long getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
