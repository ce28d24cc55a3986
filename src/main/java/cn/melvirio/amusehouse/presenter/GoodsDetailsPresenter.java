/*
 * Loads the data for a goods detail screen over HTTP through ZmVolley and hands each parsed result
 * to an attached GoodsDetailsView. onAttach keeps the view only if it implements GoodsDetailsView,
 * and onDetach clears it. Every public method does nothing while no view is attached, so calls
 * must come after onAttach. Most requests start from API.getUserTokenMap(), add their own fields
 * such as userId or id, and carry the view's request tag. VolleyDatasListener turns the response
 * into a typed list for onDatasResponse, and most callbacks check the view again because it can be
 * detached before the reply arrives.
 */
package cn.melvirio.amusehouse.presenter;

import android.content.Context;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.GoodsDetails;
import cn.melvirio.amusehouse.bean.GoodsList;
import cn.melvirio.amusehouse.bean.GoodsTalkList;
import cn.melvirio.amusehouse.bean.GrabGoodsDetails;
import cn.melvirio.amusehouse.bean.JoinMsgList;
import cn.melvirio.amusehouse.bean.UnreadMsgData;
import cn.melvirio.amusehouse.bean.UserInfo;
import cn.melvirio.amusehouse.bean.UserRankList;
import cn.melvirio.amusehouse.bean.WebContents;
import cn.melvirio.amusehouse.bean.WinningMsgList;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.GoodsDetailsView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class GoodsDetailsPresenter extends BasePresenter {

	/**
	 * Set only by onAttach and cleared by onDetach. A null value means no screen is attached, and
	 * each request method checks it before building a request.
	 */
	protected GoodsDetailsView mGoodsDetailsView;

	@Override
	public void onAttach(IBaseView iView) {
		// A view of another type leaves the field as it was, so a view that was attached earlier
		// stays attached.
		if (iView instanceof GoodsDetailsView) {
			this.mGoodsDetailsView = (GoodsDetailsView) iView;
		}
	}

	@Override
	public void onDetach() {
		if (mGoodsDetailsView != null) {
			mGoodsDetailsView = null;
		}
	}

	public void getJoinMsgList(String id) {
		if (mGoodsDetailsView != null) {
			Map<String, String> params = API.getUserTokenMap();
			// Sends only the token fields and passes the parsed participation list to
			// setJoinMsgList as it came.
			ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgOrder/canyuList", params, new VolleyDatasListener<JoinMsgList>(mGoodsDetailsView, "参与记录", JoinMsgList.class) {
				@Override
				public void onDatasResponse(List<JoinMsgList> datas) {
					// Checked again here because onDetach may have cleared the field while the
					// request was in flight.
					if (mGoodsDetailsView != null) {
						mGoodsDetailsView.setJoinMsgList(datas);
					}
				}
			}, new VolleyErrorListener(mGoodsDetailsView, "参与记录")), mGoodsDetailsView.getRequestTag());
		}
	}

	public void getGoodsDetails(String id) {
		if (mGoodsDetailsView != null) {
			Map<String, String> params = API.getUserTokenMap();
			// The goods id and the current user id are added to the token fields, so the server
			// can return user-specific detail.
			params.put("id", id);
			params.put("userId", API.getUserId());
			ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgGoods/goodsDetail", params, new VolleyDatasListener<GoodsDetails>(mGoodsDetailsView, "商品详情", GoodsDetails.class) {
						@Override
						public void onDatasResponse(List<GoodsDetails> datas) {
							if (mGoodsDetailsView != null) {

								// The first element of the response list is taken as the product,
								// so this callback expects at least one element.
								mGoodsDetailsView.setGoodsDetails(datas.get(0));//初始化商品类
                               // Each top image URL becomes one UserRankList with only user_avatar
                               // set. For example, three image URLs give three rank entries in the
                               // same order.
                               if ( datas.get(0).topImages!=null && datas.get(0).topImages.size()>0){

								   List<String> topImages = datas.get(0).topImages;
								   ArrayList<UserRankList> lists = new ArrayList<>();
								   for (String topImage : topImages) {
									  UserRankList rankList = new UserRankList();
									  rankList.user_avatar = topImage;
									  lists.add(rankList);
								   }

								   mGoodsDetailsView.setUserRankList(lists);//初始化战火排行榜;
								}else {
								   // 没有排行头像时用占位头像填充
								   ArrayList<UserRankList> lists = new ArrayList<>();
								   // With no images, four entries that share one fixed avatar file
								   // name are built, so the rank strip still shows four slots.
								   for (int i = 0; i < 4; i++) {
									  UserRankList ran = new UserRankList();
									  ran.user_avatar = "13213232.jpeg";
									  lists.add(ran);
								   }
								 mGoodsDetailsView.setUserRankList(lists);//初始化战火排行榜;
								}
							}

						}

						@Override
						public void onResponse(String response) {
							super.onResponse(response);
						}
					}, new VolleyErrorListener(mGoodsDetailsView, "商品详情")),
					mGoodsDetailsView.getRequestTag());
		}
	}

	public void getGrabGoodsDetails(String id) {//请求每日热抢接口
		if (mGoodsDetailsView != null) {
			Map<String, String> params = API.getUserTokenMap();
			// Only the token and userId are sent, so the server picks the current daily deal
			// itself.
			params.put("userId",API.getUserId());
			ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgGoods/goodsDayFlagList", params, new VolleyDatasListener<GrabGoodsDetails>( mGoodsDetailsView, "每日热抢详情", GrabGoodsDetails.class) {
						@Override
						public void onDatasResponse(List<GrabGoodsDetails> datas) {
							if (mGoodsDetailsView != null ){
								mGoodsDetailsView.setGrabGoodsDetails(datas.get(0));
								ArrayList<UserRankList> lists = new ArrayList<>();
									// Same conversion as in getGoodsDetails: one rank entry per
									// top image, or four placeholder entries when the list is null
									// or empty.
									if (datas.get(0).topImages != null && datas.get(0).topImages.size() > 0){
									List<String> topImages = datas.get(0).topImages;
									for (String topImage : topImages) {
										UserRankList rankList = new UserRankList();
										rankList.user_avatar = topImage;
										lists.add(rankList);
									}
									mGoodsDetailsView.setUserRankList(lists);//初始化战火排行榜;
								}else {
									// 没有排行头像时用占位头像填充
									ArrayList<UserRankList> placeholders = new ArrayList<>();
									for (int i = 0; i < 4; i++) {
										UserRankList ran = new UserRankList();
										ran.user_avatar = "13213232.jpeg";
										placeholders.add(ran);
									}
									mGoodsDetailsView.setUserRankList(placeholders);//初始化战火排行榜;
								}
							}
						}

						@Override
						public void onResponse(String response) {
							// Reads the raw body before the list parsing in super. If code is
							// "200", super.onResponse parses the data and calls onDatasResponse.
							// Any other code skips parsing, and the view's Theheatgunisnotopen is
							// called instead.
							JSONObject js = JSON.parseObject(response);
							String code = js.getString("code");
							if (code.equals("200")){
								super.onResponse(response);
							}else{
								mGoodsDetailsView.Theheatgunisnotopen();
							}


						}
					}, new VolleyErrorListener(mGoodsDetailsView, "每日热抢详情")),
					mGoodsDetailsView.getRequestTag());
		}
	}

	public void getUserRankList(String id) {//请求战火排行榜接口
		if (mGoodsDetailsView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgSetOrder/gameTops", null, new VolleyDatasListener<UserRankList>( mGoodsDetailsView, "战神排行榜", UserRankList.class) {
						@Override
						public void onDatasResponse(List<UserRankList> datas) {
							if (mGoodsDetailsView != null) {
							}
						}
					}, new VolleyErrorListener(mGoodsDetailsView, "战神排行榜")),
					mGoodsDetailsView.getRequestTag());
		}
	}

	public void getShoppingAgreement() {
		if (mGoodsDetailsView != null) {
			ZmVolley.request(new ZmStringRequest(null, null, new VolleyDatasListener<WebContents>(mGoodsDetailsView, "购物规则", WebContents.class) {
						@Override
						public void onDatasResponse(List<WebContents> datas) {
							if (mGoodsDetailsView != null) {
								// Only the first content entry is passed to the view.
								mGoodsDetailsView.setShoppingAgreement(datas.get(0));
							}
						}

					}, new VolleyErrorListener(mGoodsDetailsView, "购物规则")),
					mGoodsDetailsView.getRequestTag());
		}
	}

	public void getWinningMsgList() {
		if (mGoodsDetailsView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgOrder/winList", params, new VolleyDatasListener<WinningMsgList>(mGoodsDetailsView, "参与游戏", WinningMsgList.class) {
						@Override
						public void onDatasResponse(List<WinningMsgList> datas) {
							if (mGoodsDetailsView != null) {
								// The winning records list is passed to the view as it came.
								mGoodsDetailsView.setWinningMsgList(datas);
							}
						}

						@Override
						public void onResponse(String response) {
							super.onResponse(response);
						}
					}, new VolleyErrorListener(mGoodsDetailsView, "参与游戏")),
					mGoodsDetailsView.getRequestTag());
		}
	}

	public void getGoodsTalkList(String id) {
		if (mGoodsDetailsView != null) {
			Map<String, String> params = API.getUserTokenMap();
			// The goods id selects whose evaluations are listed.
			params.put("id", id);
			ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgGoods/evaluateList", params, new VolleyDatasListener<GoodsTalkList>(mGoodsDetailsView, "商品评价", GoodsTalkList.class) {
						@Override
						public void onDatasResponse(List<GoodsTalkList> datas) {
							if (mGoodsDetailsView != null) {
								mGoodsDetailsView.setGoodsTalkList(datas);
							}
						}

						@Override
						public void onResponse(String response) {
							super.onResponse(response);
						}
					}, new VolleyErrorListener(mGoodsDetailsView, "商品评价")),
					mGoodsDetailsView.getRequestTag());
		}
	}

	public void getGoodsList(String id) {//请求相似商品接口
		if (mGoodsDetailsView != null) {
			Map<String, String> params = API.getUserTokenMap();
			// The goods id is sent so the server can return goods related to it.
			params.put("id", id);
			ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgGoods/xiangsiList", params,new VolleyDatasListener<GoodsList>(mGoodsDetailsView, "推荐/相似商品", GoodsList.class) {
						@Override
						public void onDatasResponse(List<GoodsList> datas) {
							if (mGoodsDetailsView != null) {
								mGoodsDetailsView.setGoodsList(datas);
							}
						}
					}, new VolleyErrorListener(mGoodsDetailsView, "推荐/相似商品")),
					mGoodsDetailsView.getRequestTag());
		}
	}

	// 获取购物车数量
	public void getCartCount() {
		if (mGoodsDetailsView != null) {
			// A logged-out user gets a cart count of 0 straight away, without a request.
			if (API.isLogin()) {
				Map<String, String> params = API.getUserTokenMap();
				params.put("userId",API.getUserId());
				ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgUser/msgAndCartCount", params, new VolleyDatasListener<UnreadMsgData>(mGoodsDetailsView, "未读消息", UnreadMsgData.class) {
							@Override
							public void onDatasResponse(List<UnreadMsgData> datas) {
								// An empty or null list leaves the displayed count unchanged. Only
								// goodsCartCount is read from the response.
								if (datas != null && datas.size() > 0) {
									mGoodsDetailsView.setCartCount(datas.get(0).goodsCartCount);
								}
							}
						}, new VolleyErrorListener(mGoodsDetailsView, "购物车数量")),
						mGoodsDetailsView.getRequestTag());
			} else {
				mGoodsDetailsView.setCartCount(0);
			}
		}
	}

	// 添加商品到购物车
	public void addShoppingCar(String goods_id, String spec_id, int count) {
		if (mGoodsDetailsView != null) {
			// The loading message appears before the request is sent.
			mGoodsDetailsView.showLoading("正在加入购物车...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("userId",API.getUserId());
			params.put("goodsSpecId",spec_id);
			// The count is sent as text, so 2 becomes "2".
			params.put("goodsCount",count + "");
			ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgGoodsCart/addGoodsCar", params, new VolleySuccessListener(mGoodsDetailsView) {
						@Override
						public void onSuccessResponse(String response) {
							if (mGoodsDetailsView != null) {
								mGoodsDetailsView.addShoppingCarSuccess();
							}
						}
					}, new VolleyErrorListener(mGoodsDetailsView, "添加到购物车", "添加失败")),
					mGoodsDetailsView.getRequestTag());
		}
	}

	// 收藏商品
	public void addCollect(final String id, final boolean isAdd) {
		if (mGoodsDetailsView != null) {
			// The same endpoint serves both adding and removing a favourite. isAdd only picks the
			// loading text, the failure text and the value passed back in the callback.
			mGoodsDetailsView.showLoading(isAdd ? "正在收藏..." : "正在取消收藏...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("userId",API.getUserId());
			params.put("goodsId", id);
			ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgGoodsFavorite/addFavorite", params, new VolleySuccessListener(mGoodsDetailsView, "收藏商品", 3) {
				@Override
				public void onSuccessResponse(String response) {
					// id and isAdd are final captures, so the callback can tell the view which
					// goods changed and in which direction.
					mGoodsDetailsView.addCollectSuccess(id, isAdd);
				}
			}, new VolleyErrorListener(mGoodsDetailsView, "收藏商品", isAdd ? "收藏失败，请稍后再试！" : "取消收藏失败，请稍后再试！")),
					mGoodsDetailsView.getRequestTag());
		}
	}

	public void getUserInfo(final Context mContext) {
		// Without a context, an attached view and a logged-in user, the method returns without a
		// request.
		if (mContext != null && mGoodsDetailsView != null && API.isLogin()) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("userId",API.getUserId());
			ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgUser/getUserById", params, new VolleyDatasListener<UserInfo>(mGoodsDetailsView, "用户资料", UserInfo.class) {
						@Override
						public void onDatasResponse(List<UserInfo> datas) {
							if (datas != null && datas.size() > 0) {
								UserInfo user = datas.get(0);
								// The user info is saved through the given context before the view
								// is updated, so the stored data is current when setUserInfo runs.
								user.saveUserInfo(mContext);
								mGoodsDetailsView.setUserInfo(datas.get(0));
							}
						}

						@Override
						public void onResponse(String response) {
							super.onResponse(response);
						}
					}, new VolleyErrorListener(mGoodsDetailsView, "用户资料", "获取失败请稍后重试")),
					mGoodsDetailsView.getRequestTag());
		}
	}
}
