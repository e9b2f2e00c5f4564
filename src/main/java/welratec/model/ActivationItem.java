/*
 * Holds one activation response read from JSON: Gson fills each private field from the upper-case
 * key named in its @SerializedName annotation, and plain getters and setters expose the values. A
 * key missing from the JSON leaves its field null, so callers should check before use.
 */
package welratec.model;

import com.google.gson.annotations.SerializedName;

public class ActivationItem {
    /**
     * The Java names are lower-cased forms of the JSON keys; renaming a field is harmless, but
     * changing an annotation value changes which key is read.
     */
    @SerializedName("LOGOURL")
    private String logourl;
    @SerializedName("IPADDRESS")
    private String ipaddress;
    @SerializedName("SERVERNAME")
    private String servername;
    @SerializedName("SERVERURL")
    private String serverurl;
    @SerializedName("SENDERID")
    private String senderid;
    @SerializedName("SERVERKEY")
    private String serverkey;

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getServerurl() {
        return serverurl;
    }

    public void setServerurl(String serverurl) {
        this.serverurl = serverurl;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getServerkey() {
        return serverkey;
    }

    public void setServerkey(String serverkey) {
        this.serverkey = serverkey;
    }
}
