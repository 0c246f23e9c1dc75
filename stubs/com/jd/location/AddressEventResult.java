/** Stand-in for the location SDK (AddressEventResult), which no registry serves: only the members this app calls. */
package com.jd.location;

public class AddressEventResult implements java.io.Serializable {
    private int enterAoiStatus;
    private int enterBuildingStatus;
    private int upDownStairsStatus;
    private int arrivedFloor;
    private double aoiDistance;
    private double buildingDistance;

    public int getEnterAoiStatus() {
        return enterAoiStatus;
    }

    public void setEnterAoiStatus(int enterAoiStatus) {
        this.enterAoiStatus = enterAoiStatus;
    }

    public int getEnterBuildingStatus() {
        return enterBuildingStatus;
    }

    public void setEnterBuildingStatus(int enterBuildingStatus) {
        this.enterBuildingStatus = enterBuildingStatus;
    }

    public int getUpDownStairsStatus() {
        return upDownStairsStatus;
    }

    public void setUpDownStairsStatus(int upDownStairsStatus) {
        this.upDownStairsStatus = upDownStairsStatus;
    }

    public int getArrivedFloor() {
        return arrivedFloor;
    }

    public void setArrivedFloor(int arrivedFloor) {
        this.arrivedFloor = arrivedFloor;
    }

    public double getAoiDistance() {
        return aoiDistance;
    }

    public void setAoiDistance(double aoiDistance) {
        this.aoiDistance = aoiDistance;
    }

    public double getBuildingDistance() {
        return buildingDistance;
    }

    public void setBuildingDistance(double buildingDistance) {
        this.buildingDistance = buildingDistance;
    }

}
