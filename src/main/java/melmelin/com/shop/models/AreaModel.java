/*
 * Holds one page of saved addresses: paging counters plus a list of entries with recipient, region
 * names and codes, zip and phone numbers. Only the DataBean entries are Serializable, so a single
 * address can go into a Bundle but the page object cannot.
 */
package melmelin.com.shop.models;

import java.io.Serializable;
import java.util.List;

public class AreaModel {

    public int currentPage;
    public int totalPages;
    public int numsPerPage;
    public int count;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String addr;
        public String accept_name;
        public String zip;
        public Object phone;
        public String mobile;
        public String county_num;
        public String city_num;
        public String province_num;
        public String county;
        public String city;
        public String province;
        public int user_id;
        public int id;
        public int is_default;
    }
}
