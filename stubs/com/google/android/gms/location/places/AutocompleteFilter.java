// Stand-in for Google Places (play-services-places is not served and its service is turned
// down): the members that the app calls, answering over the places in stubs/seed/adhoc_places.json.
package com.google.android.gms.location.places;

/** Restricts an autocomplete query; the stand-in takes no restriction. */
public class AutocompleteFilter {
}
