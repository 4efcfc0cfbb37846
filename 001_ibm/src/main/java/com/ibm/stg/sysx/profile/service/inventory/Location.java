package com.ibm.stg.sysx.profile.service.inventory;

/**
 * Where a node is installed: its room, rack, lowest rack unit and free-text location. The strings
 * start empty and the rack unit at -1 when the inventory does not give them.
 */
public class Location {

    protected String location = "";
    protected String room = "";
    protected String rack = "";
    protected int lowestRackUnit = -1;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((location == null) ? 0 : location.hashCode());
        result = prime * result + lowestRackUnit;
        result = prime * result + ((rack == null) ? 0 : rack.hashCode());
        result = prime * result + ((room == null) ? 0 : room.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof Location))
            return false;
        Location other = (Location) obj;
        if (location == null) {
            if (other.location != null)
                return false;
        } else if (!location.equals(other.location))
            return false;
        if (lowestRackUnit != other.lowestRackUnit)
            return false;
        if (rack == null) {
            if (other.rack != null)
                return false;
        } else if (!rack.equals(other.rack))
            return false;
        if (room == null) {
            if (other.room != null)
                return false;
        } else if (!room.equals(other.room))
            return false;
        return true;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getRack() {
        return rack;
    }

    public void setRack(String rack) {
        this.rack = rack;
    }

    public int getLowestRackUnit() {
        return lowestRackUnit;
    }

    public void setLowestRackUnit(int lowestRackUnit) {
        this.lowestRackUnit = lowestRackUnit;
    }
}
