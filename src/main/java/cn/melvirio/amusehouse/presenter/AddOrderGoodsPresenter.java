package cn.melvirio.amusehouse.presenter;

// 提交商品订单
public class AddOrderGoodsPresenter extends AddOrderPresenter {

    // 订单由 AddOrderGoodsActivity 随后自己提交（yuding / soonBuy / sureOrder / pay），这里不再下单
    public void addOrderGoods(String address_id, String goods_ids, double money, int payType) {
    }
}
