/*
 * Gson binds one FAQ record from JSON, and the question and answer are plain strings read through
 * getters.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis;

import com.google.gson.annotations.SerializedName;

/**
 * One question and its answer.
 */
public class FAQResponseDetails {
    /**
     * Null when the key is not sent; the text is kept as received.
     */
    @SerializedName("question")
    private String question;
    @SerializedName("answer")
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
