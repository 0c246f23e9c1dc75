package app.chat.model;

/**
 * Immutable only by convention: fields are public and there are no setters, so values come from
 * the constructor or direct writes.
 */
public class PlaceInfo {
    public double latitude;
    public double longitude;
    public String name;
    public String address;
    public String city;
    /**
     * Latitude and longitude are stored as given, with no range check.
     */
    public PlaceInfo(double latitude, double longitude, String name, String address, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.address = address;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    /** A location card's detail line, which its constructor takes in place of the address. */
    public String getAddressDetail() {
        return address;
    }

    /** A location card's map snapshot, which its constructor takes in place of the city. */
    public String getScreenShot() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}
