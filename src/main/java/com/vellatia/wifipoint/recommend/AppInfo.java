/*
 * Plain holder for one recommended app: id, package name, display name, banner and download URLs,
 * size, and an extra string that AppListAdapter loads as the row icon URL. Lists of it are
 * returned by AppListParser.parse and read by the adapter and its two click listeners.
 */
package com.vellatia.wifipoint.recommend;

public class AppInfo {

    private int id;
    private String name;
    private String bannerUrl;
    private String downUrl;
    private long size;
    private String pkgName;
    private String extra;

    public AppInfo() {
    }

    /**
     * The int size is widened into the long field; extra is not a parameter and stays null until
     * setExtra is called.
     */
    public AppInfo(int id, String pkgName, String name, String bannerUrl, String downUrl, int size) {
        this.id = id;
        this.name = name;
        this.bannerUrl = bannerUrl;
        this.downUrl = downUrl;
        this.size = size;
        this.pkgName = pkgName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // The text leaves out extra and is tagged RecommendApp rather than with the class name.
        return "RecommendApp{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", bannerUrl='" + bannerUrl + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", size=" + size +
                ", pkgName='" + pkgName + '\'' +
                '}';
    }
}
