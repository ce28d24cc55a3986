package cn.melvirio.amusehouse.bean;

import java.util.List;

public class RecordBean {
    //.gameCount	挑战次数	int	/
//	gameFailCount	失败次数	int	/
//	gameNumber	挑幸运X次	String	/
//	gameSuccessCount	成功次数	int	/
//	imgList	图片数组	String[]	/
//	recordsList	挑战记录	Object[]	/
//	topImage	主页头像	String	/	没有时 获取imgList[0]
//	topNickName	主页昵称名	String	/

    public int gameCount;
    public int diff;
    public int gameFailCount;
    public String gameNumber;
    public int gameSuccessCount;
    public String topImage;
    public String topNickName;
    public List<RecordsListBean> recordsList;
    public List<ImgListBean> imgList;

    public static class RecordsListBean {

        public String createDate;
        public String gameStatus;
        public String id;
        public String gameSys; //后台出的
        public String gameUser;//用户出的
    }

    public static class ImgListBean {

        public String image;
    }
}
