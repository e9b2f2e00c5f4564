/*
 * Describes one vehicle's trip photos as parsed by Gson: the vehicle id and number, then a Drop
 * and a Pickup, each holding an event time and a list of image entries with path, time and
 * location. Drop uses ImageDataDrop and Pickup uses ImageDataPickup, two types with identical
 * fields. ImageData has those same fields plus a tripType that none of these JSON keys set. Any
 * object or list absent from the JSON is left null.
 */
package welratec.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GalleryItem {

    @SerializedName("vehicle_id")
    private String vehicleId;
    @SerializedName("vehicle_no")
    private String vehicleNo;
    /**
     * This is GalleryItem.Drop, not BusItem.Drop; both share the simple name in the same package,
     * so references need the right outer class.
     */
    @SerializedName("drop")
    private Drop drop;
    @SerializedName("pickup")
    private Pickup pickup;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public Pickup getPickup() {
        return pickup;
    }

    public void setPickup(Pickup pickup) {
        this.pickup = pickup;
    }

    public Drop getDrop() {
        return drop;
    }

    public void setDrop(Drop drop) {
        this.drop = drop;
    }

    /**
     * Matches the three JSON keys of ImageDataDrop and ImageDataPickup, with tripType as a fourth
     * value.
     */
    public static class ImageData {
        @SerializedName("img_path")
        private String imgPath;
        @SerializedName("img_time")
        private String imgTime;
        @SerializedName("location")
        private String location;

        private String tripType;

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getImgTime() {
            return imgTime;
        }

        public void setImgTime(String imgTime) {
            this.imgTime = imgTime;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getTripType() {
            return tripType;
        }

        public void setTripType(String tripType) {
            this.tripType = tripType;
        }
    }


    public static class Drop {
        @SerializedName("image_data")
        private ArrayList<ImageDataDrop> imageData;
        /**
         * Kept as the raw JSON string; not parsed into a time here.
         */
        @SerializedName("event_time")
        private String eventTime;

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public ArrayList<ImageDataDrop> getImageData() {
            return imageData;
        }

        public void setImageData(ArrayList<ImageDataDrop> imageData) {
            this.imageData = imageData;
        }
    }

    /**
     * A separate type from ImageData with only the three JSON-mapped strings, each copied as
     * given.
     */
    public static class ImageDataDrop {
        @SerializedName("img_path")
        private String imgPath;
        @SerializedName("img_time")
        private String imgTime;
        @SerializedName("location")
        private String location;

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getImgTime() {
            return imgTime;
        }

        public void setImgTime(String imgTime) {
            this.imgTime = imgTime;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }

    public static class Pickup {
        /**
         * Same layout as Drop.imageData but typed with ImageDataPickup, so the two lists cannot be
         * assigned to each other.
         */
        @SerializedName("image_data")
        private ArrayList<ImageDataPickup> imageData;
        @SerializedName("event_time")
        private String eventTime;

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public ArrayList<ImageDataPickup> getImageData() {
            return imageData;
        }

        public void setImageData(ArrayList<ImageDataPickup> imageData) {
            this.imageData = imageData;
        }
    }

    /**
     * Same fields and JSON keys as ImageDataDrop; values are strings copied as received.
     */
    public static class ImageDataPickup {
        @SerializedName("img_path")
        private String imgPath;
        @SerializedName("img_time")
        private String imgTime;
        @SerializedName("location")
        private String location;

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getImgTime() {
            return imgTime;
        }

        public void setImgTime(String imgTime) {
            this.imgTime = imgTime;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
