package oms.mmc.web;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/** What a web page is opened with; parcelled as its JSON. */
public class WebIntentParams implements Parcelable {

    private String url;
    private String title;
    private String titleClickUrl;
    private int payType;
    private String channel;
    private String token;
    private String userId;
    private String appId;
    private boolean sslWarningEnabled = true;
    private String version;
    private String tag;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleClickUrl(String titleClickUrl) {
        this.titleClickUrl = titleClickUrl;
    }

    public int getPayType() {
        return payType;
    }

    public String getChannel() {
        return channel;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isSslWarningEnabled() {
        return sslWarningEnabled;
    }

    public String getVersion() {
        return version;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<WebIntentParams> CREATOR = new Creator<WebIntentParams>() {
        @Override
        public WebIntentParams createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), WebIntentParams.class);
        }

        @Override
        public WebIntentParams[] newArray(int size) {
            return new WebIntentParams[size];
        }
    };
}
