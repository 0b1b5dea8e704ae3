/*
 * Holds one classification record as public mutable fields with no behaviour, and can nest further
 * records of the same type through data, so an instance may be the root of a tree of any depth.
 */
package melmelin.com.shop.models;

import java.util.List;

public class ProductClassifyModel {

    public int id;
    public String name;
    public String title;
    public int icon;
    public int sort;
    public int list_row;
    public String meta_title;
    public String keywords;
    public String description;
    public String template_index;
    public String template_lists;
    public long create_time;
    public long update_time;
    public int status;
    public int display;
    public int reply;
    public int check;
    public String reply_model;
    /**
     * Typed Object, so it takes whatever value is assigned; callers must check its runtime type
     * before use.
     */
    public Object extend;
    public String groups;
    public int allow_publish;
    public String documentsorts;
    public String type;
    public int isapp;
    public int mold;
    public String icon_url;
    public String template_detail;
    public String template_edit;
    public String template_m_detail;
    public String template_m_index;
    public String template_m_lists;
    public String model;
    public String model_sub;
    public int link_id;
    public int pid;


    public List<ProductClassifyModel> data;
}
