/*
 * Carries a picked place between activities as a Parcelable. The Place constructor fills the name,
 * address and coordinates, the empty one leaves all fields unset for a name set afterwards, and
 * setters add the address parts. writeToParcel and the Parcel constructor handle the same nine
 * fields in the same order, and that order must match for each field to come back in its own
 * place.
 */
package com.sydato.android.schedule.adhoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.Place;

/**
 * A place picked as the location of an ad hoc event: a found place (name, address, coordinates),
 * or just a typed name. The address parts are filled in from the coordinates when it is picked.
 */
public class Location implements Parcelable {

    private String name;
    private String address;
    private double latitude;
    private double longitude;
    private String street;
    private String zipcode;
    private String city;
    private String state;
    private String country;

    /**
     * Gives an empty place: strings null and coordinates 0, ready for a typed name alone.
     */
    public Location() {
    }

    /**
     * The Place must have coordinates, because getLatLng is read without a check. The street,
     * zipcode, city, state and country stay null here.
     */
    public Location(Place place) {
        this.name = place.getName() != null ? place.getName().toString() : null;
        this.address = place.getAddress() != null ? place.getAddress().toString() : null;
        this.latitude = place.getLatLng().latitude;
        this.longitude = place.getLatLng().longitude;
    }

    /**
     * Reads in exactly writeToParcel's order. A new field must be added at the same position in
     * both methods, or every field after it shifts.
     */
    protected Location(Parcel in) {
        name = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        street = in.readString();
        zipcode = in.readString();
        city = in.readString();
        state = in.readString();
        country = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(street);
        dest.writeString(zipcode);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(country);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special contents are flagged.
        return 0;
    }

    /**
     * Android looks up this static field named CREATOR to rebuild a Location from a Parcel, for
     * example in getParcelableExtra.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
