// Stand-in for the AMap search SDK (com.amap.api.services, whose served versions have another API):
// only the members the app calls. The app reads nothing from it.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
