/*
 * Holds an image URL string and a package name string for one entry. The no-argument constructor
 * and setters let callers fill it field by field instead of through the two-argument constructor.
 */
package explo.effect.pixeleffect.Bean;

public class moreappBean {
    private String IMG_URL;

    public moreappBean(){
    }

    public moreappBean(String IMG_URL, String app_Package) {
        this.IMG_URL = IMG_URL;
        App_Package = app_Package;
    }

    public String getIMG_URL() {
        return IMG_URL;
    }

    public void setIMG_URL(String IMG_URL) {
        this.IMG_URL = IMG_URL;
    }

    public String getApp_Package() {
        return App_Package;
    }

    public void setApp_Package(String app_Package) {
        App_Package = app_Package;
    }

    private String App_Package;
}
