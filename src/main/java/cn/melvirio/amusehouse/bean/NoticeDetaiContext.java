/*
 * Holds one notice's id, title, content, image and creation date as strings.
 */
package cn.melvirio.amusehouse.bean;

public class NoticeDetaiContext {
    public String id;
    public String title;
    public String content;
    public String image;
    public String createDate;
}
