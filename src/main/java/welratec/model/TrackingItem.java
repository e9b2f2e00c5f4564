/*
 * The JSON side and the map side are separate types. Trip, TripEnd, PickupPath and PickupStoppages
 * are filled only by Gson and have no setters. MarkerInfo, Source, Destination, Path and Stoppages
 * have no SerializedName keys and get their values through setters or a constructor. Pickup, Drop,
 * DropPath and DropStoppages add no members, so both trips parse with the same keys. The map-side
 * Source and Destination hold times as longs, where the JSON side has strings.
 */
package welratec.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A day's trips as getSchoolLiveTracking sends them (Pickup, Drop and their parts), and the
 * Source, Destination, Path and Stoppages holders that LiveTrackingFragment builds from them for
 * the map and CustomInfoWindowGoogleMap.
 */
public class TrackingItem {
    /**
     * A primitive, so a missing key leaves it false.
     */
    @SerializedName("is_assigned")
    private boolean assigned;
    /**
     * The running trip's type, or absent when no trip is running.
     */
    @SerializedName("current_trip")
    private String currentTrip;
    /**
     * Pickup and drop are separate keys; either one that is absent stays null.
     */
    @SerializedName("pickup")
    private Pickup pickup;
    @SerializedName("drop")
    private Drop drop;

    public boolean isAssigned() {
        return assigned;
    }

    public String getCurrentTrip() {
        return currentTrip;
    }

    public Pickup getPickup() {
        return pickup;
    }

    public Drop getDrop() {
        return drop;
    }

    /**
     * Pickup and drop have the same keys; path and stoppages must be sent, empty if need be.
     */
    public static class Trip<P, S> {
        /**
         * Gson resolves P and S from the subclass's declared superclass, so only Pickup and Drop
         * give the path and stoppage lists a concrete element type to parse into.
         */
        @SerializedName("source")
        private TripSource source;
        @SerializedName("destination")
        private TripDestination destination;
        @SerializedName("path")
        private ArrayList<P> path;
        @SerializedName("stoppages")
        private ArrayList<S> stoppages;

        public TripSource getSource() {
            return source;
        }

        public TripDestination getDestination() {
            return destination;
        }

        public ArrayList<P> getPath() {
            return path;
        }

        public ArrayList<S> getStoppages() {
            return stoppages;
        }
    }

    /**
     * Has no members of its own; it exists only to bind P and S for Gson.
     */
    public static class Pickup extends Trip<PickupPath, PickupStoppages> {
    }

    public static class Drop extends Trip<DropPath, DropStoppages> {
    }

    /**
     * What the source and the destination of a trip share.
     */
    public static class TripEnd {
        /**
         * Plain doubles, so a missing coordinate parses as 0.0.
         */
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;
        @SerializedName("location")
        private String location;
        /**
         * Mirrored by MarkerInfo's flag of the same name on the map side.
         */
        @SerializedName("history_stoppage")
        private boolean historyStoppage;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getLocation() {
            return location;
        }

        public boolean isHistoryStoppage() {
            return historyStoppage;
        }
    }

    /**
     * departure_time is a millis string, or "--" before the trip has left.
     */
    public static class TripSource extends TripEnd {
        /**
         * A String because it can hold "--", which cannot be parsed as a number, so a reader must
         * check for it before turning the value into Source's long.
         */
        @SerializedName("departure_time")
        private String departureTime;

        public String getDepartureTime() {
            return departureTime;
        }
    }

    /**
     * arrival_time is a millis string, or "--" before the trip has arrived.
     */
    public static class TripDestination extends TripEnd {
        /**
         * Has the same "--" case as departureTime; Destination's long is what the map side reads.
         */
        @SerializedName("arrival_time")
        private String arrivalTime;

        public String getArrivalTime() {
            return arrivalTime;
        }
    }

    public static class PickupPath {
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;
        @SerializedName("history_path")
        private boolean historyPath;

        /**
         * Builds a new LatLng on each call; the raw coordinates have no getters of their own.
         */
        public LatLng getLatLng() {
            return new LatLng(latitude, longitude);
        }

        public boolean isHistoryPath() {
            return historyPath;
        }
    }

    /**
     * Has the same keys as PickupPath; the separate type only binds Drop's path element.
     */
    public static class DropPath extends PickupPath {
    }

    public static class PickupStoppages {
        /**
         * Arrival, departure and duration stay as the strings sent; only the coordinates and flags
         * are typed.
         */
        @SerializedName("arrival")
        private String arrival;
        @SerializedName("departure")
        private String departure;
        @SerializedName("duration")
        private String duration;
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;
        @SerializedName("history_stoppage")
        private boolean historyStoppage;
        /**
         * Three separate booleans, each false when its key is absent; the map-side Stoppages
         * instead keeps a single type string.
         */
        @SerializedName("authorized_stop")
        private boolean authorizedStop;
        @SerializedName("student_point")
        private boolean studentPoint;
        @SerializedName("missed")
        private boolean missed;

        public String getArrival() {
            return arrival;
        }

        public String getDeparture() {
            return departure;
        }

        public String getDuration() {
            return duration;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public boolean isHistoryStoppage() {
            return historyStoppage;
        }

        public boolean isAuthorizedStop() {
            return authorizedStop;
        }

        public boolean isStudentPoint() {
            return studentPoint;
        }

        public boolean isMissed() {
            return missed;
        }
    }

    public static class DropStoppages extends PickupStoppages {
    }

    /**
     * What the start and end markers' tooltips share.
     */
    public static class MarkerInfo {
        /**
         * No SerializedName keys, so Gson never fills this class; the values come only through the
         * setters.
         */
        private String location;
        private boolean historyStoppage;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public boolean isHistoryStoppage() {
            return historyStoppage;
        }

        public void setHistoryStoppage(boolean historyStoppage) {
            this.historyStoppage = historyStoppage;
        }
    }

    /**
     * Tooltip data of the start marker; departureTime stays 0 while the source sends "--".
     */
    public static class Source extends MarkerInfo {
        /**
         * Milliseconds as a long, where TripSource holds a string; any conversion happens before
         * setDepartureTime is called.
         */
        private long departureTime;

        public long getDepartureTime() {
            return departureTime;
        }

        public void setDepartureTime(long departureTime) {
            this.departureTime = departureTime;
        }
    }

    /**
     * Tooltip data of the end marker; arrivalTime stays 0 while the destination sends "--".
     */
    public static class Destination extends MarkerInfo {
        /**
         * The same long-versus-string split as Source, with setArrivalTime as the only way in.
         */
        private long arrivalTime;

        public long getArrivalTime() {
            return arrivalTime;
        }

        public void setArrivalTime(long arrivalTime) {
            this.arrivalTime = arrivalTime;
        }
    }

    /**
     * The map-side point of a path: a LatLng plus its history flag, with latLng null until
     * setLatLng is called.
     */
    public static class Path {
        private LatLng latLng;
        private boolean historyPath;

        public LatLng getLatLng() {
            return latLng;
        }

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }

        public boolean isHistoryPath() {
            return historyPath;
        }

        public void setHistoryPath(boolean historyPath) {
            this.historyPath = historyPath;
        }
    }

    /**
     * A stoppage marker's data; the type is one of the authorized, unauthorized, your_point and
     * missed strings.
     */
    public static class Stoppages {
        /**
         * Every field except stoppageType is set once by the constructor and has no setter.
         */
        private String arrival;
        private String departure;
        private String duration;
        private LatLng latLng;
        private boolean historyStoppage;
        /**
         * Null until setStoppageType is called.
         */
        private String stoppageType;

        /**
         * Takes a ready LatLng rather than the two doubles that PickupStoppages holds.
         */
        public Stoppages(String arrival, String departure, String duration, LatLng latLng, boolean historyStoppage) {
            this.arrival = arrival;
            this.departure = departure;
            this.duration = duration;
            this.latLng = latLng;
            this.historyStoppage = historyStoppage;
        }

        public String getArrival() {
            return arrival;
        }

        public String getDeparture() {
            return departure;
        }

        public String getDuration() {
            return duration;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public boolean isHistoryStoppage() {
            return historyStoppage;
        }

        public String getStoppageType() {
            return stoppageType;
        }

        public void setStoppageType(String stoppageType) {
            this.stoppageType = stoppageType;
        }
    }
}
