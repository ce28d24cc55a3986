/*
 * Loads the home screen's data for an attached FirstView from several endpoints: banners, win and
 * participation messages, goods categories, and two goods lists. Each getter sends its own request
 * with the user token map and hands the parsed list to a matching setter on the view. Most
 * callbacks check the view again, because it may have been detached by the time the response
 * arrives. Goods categories need two chained calls: first the system config, which is stored in
 * Constant.aboutUsData, then the category menu, which is merged with entries built from that
 * config.
 */
package cn.melvirio.amusehouse.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.PullToRefreshVolleyPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.AboutUsData;
import cn.melvirio.amusehouse.bean.BannerList;
import cn.melvirio.amusehouse.bean.GoodsCategoryList;
import cn.melvirio.amusehouse.bean.GoodsList;
import cn.melvirio.amusehouse.bean.JoinMsgList;
import cn.melvirio.amusehouse.bean.WinningMsgList;
import cn.melvirio.amusehouse.constant.Constant;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.FirstView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class FirstPresenter extends PullToRefreshVolleyPresenter {

	/**
	 * Set only when the attached view is a FirstView and cleared on detach; every request method
	 * returns at once while it is null.
	 */
	protected FirstView mFirstView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof FirstView) {
			mFirstView = (FirstView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mFirstView != null) {
			mFirstView = null;
		}
	}

	public void getBannerList() {
		if (mFirstView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest("https://api.example/f/ywgBanner/bannerList", params,
					new VolleyDatasListener<BannerList>(mFirstView, "轮播图", BannerList.class) {
						@Override
						public void onDatasResponse(List<BannerList> datas) {
							if (mFirstView != null) {
								mFirstView.setBannerList(datas);
							}
						}

						// Overrides onResponse only to call through to the parent, so parsing and
						// the data callback keep the parent's behavior.
						@Override
						public void onResponse(String response) {
							super.onResponse(response);

						}

					}, new VolleyErrorListener(mFirstView, "轮播图")), mFirstView.getRequestTag());
		}
	}

	public void getWinningMsgList() {
		if (mFirstView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest("https://api.example/f/ywgOrder/winList", params,
					new VolleyDatasListener<WinningMsgList>(mFirstView, "参与游戏", WinningMsgList.class) {
						@Override
						public void onDatasResponse(List<WinningMsgList> datas) {
							if (mFirstView != null) {
								mFirstView.setWinningMsgList(datas);
							}
						}

						@Override
						public void onResponse(String response) {
							super.onResponse(response);

						}
					}, new VolleyErrorListener(mFirstView, "参与游戏")), mFirstView.getRequestTag());
		}
	}

	public void getJoinMsgList() {
		if (mFirstView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest("https://api.example/f/ywgOrder/canyuList", params,
					new VolleyDatasListener<JoinMsgList>(mFirstView, "参与游戏", JoinMsgList.class) {
						@Override
						public void onDatasResponse(List<JoinMsgList> datas) {
							if (mFirstView != null) {
								mFirstView.setJoinMsgList(datas);
							}
						}
					}, new VolleyErrorListener(mFirstView, "参与游戏")), mFirstView.getRequestTag());
		}
	}

	// 系统详情
	public void getGoodsCategoryList() {
		// Runs the config request first because the category callback reads Constant.aboutUsData,
		// which only this request's success handler sets; the config request is queued without the
		// view's request tag, while the nested menu request carries it.
		if (mFirstView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest("https://api.example/f/ywgSysConfig/configDetail", params,
					new VolleySuccessListener(mFirstView) {
						@Override
						public void onResponse(String response) {
							super.onResponse(response);
						}

						@Override
						public void onSuccessResponse(String response) {
							// Parses the whole config response with Gson and stores it globally
							// before starting the menu request, so the later callback finds it
							// set.
							Gson gson = new Gson();
							AboutUsData   aboutUsData= gson.fromJson(response, AboutUsData.class);
							Constant.aboutUsData=aboutUsData;
							Map<String, String> params = API.getUserTokenMap();
							ZmVolley.request(new ZmStringRequest("https://api.example/f/ywgGoodsClass/menus", params,
									new VolleyDatasListener<GoodsCategoryList>(mFirstView, "商品分类", GoodsCategoryList.class) {
										@Override
										public void onDatasResponse(List<GoodsCategoryList> datas) {
											// Builds the list shown in the view: two fixed entries
											// from the first config item, then the server
											// categories, then a final 全部 entry; with three server
											// categories the result has six items.
											List<GoodsCategoryList> classList = new ArrayList<>();
											AboutUsData aboutUsData = Constant.aboutUsData;
											// The ids -2 and -1 mark the 每日热抢 and 充值 entries,
											// which come from config images rather than from the
											// menu response.
											classList.add(new GoodsCategoryList(aboutUsData.getData().get(0).getGoodsDayImage(),"每日热抢","-2"));
											classList.add(new GoodsCategoryList(aboutUsData.getData().get(0).getRechargeImage(),"充值","-1"));

											if (mFirstView != null) {
												if (datas != null && datas.size() > 0) {
													// Both branches append every server category in
													// order, so categories beyond seven are kept as
													// well.
													if (datas.size() > 7) {
														for (int i = 0; i < datas.size(); i++) {
															classList.add(datas.get(i));
														}
													} else {
														classList.addAll(datas);
													}
												}
												// The all-categories image string is split on a
												// literal pipe and its second part is used, e.g.
												// "x|y" gives y; the string must contain a pipe for
												// index 1 to exist.
												String[] split = aboutUsData.getData().get(0).getAllImage().split("\\|");
												classList.add(new GoodsCategoryList(split[1], "全部", "0"));

												mFirstView.setGoodsCategoryList(classList);
											}
										}

										@Override
										public void onResponse(String response) {
											super.onResponse(response);
										}
									}, new VolleyErrorListener(mFirstView, "商品分类")),
									mFirstView.getRequestTag());
						}
					}, new VolleyErrorListener(mFirstView, "系统配置详情")));
		}
	}

	/**
	 * Fetches best-seller goods into setGoodsList1; getGoodsList2 below does the same for the
	 * hot-seller list and setGoodsList2.
	 */
	public void getGoodsList1() {
		if (mFirstView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest("https://api.example/f/ywgGoods/bestSellerList", params,
					new VolleyDatasListener<GoodsList>(mFirstView, "热销商品", GoodsList.class) {
						@Override
						public void onDatasResponse(List<GoodsList> datas) {
							if (mFirstView != null) {
								mFirstView.setGoodsList1(datas);
							}
						}
					}, new VolleyErrorListener(mFirstView, "热销商品")), mFirstView.getRequestTag());
		}
	}

	public void getGoodsList2() {
		if (mFirstView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest("https://api.example/f/ywgGoods/hotSellerList", params,
					new VolleyDatasListener<GoodsList>(mFirstView, "爆款商品", GoodsList.class) {
						@Override
						public void onDatasResponse(List<GoodsList> datas) {
							if (mFirstView != null) {
								mFirstView.setGoodsList2(datas);
							}
						}
					}, new VolleyErrorListener(mFirstView, "爆款商品")), mFirstView.getRequestTag());
		}
	}


}
