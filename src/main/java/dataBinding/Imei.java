/*
 * One IMEI kept while the network was down: the IMEI, the time it was entered and its type
 * (SellOut or Stock).
 */
package dataBinding;

public class Imei
{
    private String imei, date, type;

    public Imei(String imei, String date, String type) {
        this.imei = imei;
        this.date = date;
        this.type = type;
    }

    public String getImei() {
        return imei;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }
}
