package melmelin.com.shop.models;

/**
 * Record with id, name, a parent_id pointing at another record, and a sort order.
 */
public class PlaceModel {
    public int id;
    public String name;
    public int parent_id;
    public int sort;
}
