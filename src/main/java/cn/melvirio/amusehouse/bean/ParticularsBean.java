/*
 * Holds one image string, and the no-argument constructor leaves img null.
 */
package cn.melvirio.amusehouse.bean;

public class ParticularsBean {
    public String img;

    public ParticularsBean(String img) {
        this.img = img;
    }

    public ParticularsBean() {
    }
}
