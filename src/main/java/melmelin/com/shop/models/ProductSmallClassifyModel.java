/*
 * Holds the same thirty-five fields as ProductClassifyModel, in another order, but without the
 * nested data list, so an instance stands alone rather than heading a tree.
 */
package melmelin.com.shop.models;

public class ProductSmallClassifyModel {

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
    /**
     * Both times are long and read as 0 when unset.
     */
    public long create_time;
    public long update_time;
    public int status;
    public int display;
    public int reply;
    public int check;
    public String reply_model;
    /**
     * Typed Object, so any value fits; check the runtime type before casting.
     */
    public Object extend;
    public int pid;
    public int link_id;
    public int mold;
    public String groups;
    public int allow_publish;
    public String type;
    public int isapp;
    public String documentsorts;
    public String icon_url;
    public String template_detail;
    public String template_edit;
    public String template_m_detail;
    public String template_m_index;
    public String template_m_lists;
    public String model;
    public String model_sub;
}
