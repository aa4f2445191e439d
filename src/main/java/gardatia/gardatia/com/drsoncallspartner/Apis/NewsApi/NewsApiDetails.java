/*
 * Holds one news entry parsed by Gson. Its fields are set only through deserialization, and the
 * getters return them as received.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.NewsApi;

import com.google.gson.annotations.SerializedName;

public class NewsApiDetails {

    @SerializedName("title")
    private String title;

    public String getNews_image() {
        return news_image;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    @SerializedName("description")
    private String description;

    @SerializedName("news_image")
    private String news_image;
}
