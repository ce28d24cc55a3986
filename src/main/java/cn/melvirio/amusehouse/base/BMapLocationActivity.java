/*
 * Ties Baidu location updates to the activity lifecycle and publishes each successful fix to
 * static fields on MyApplication. onCreate builds and configures the LocationClient, onStart
 * starts it, onResume asks for an extra fix, onStop stops it and onDestroy stops, unregisters and
 * discards it. Results arrive in onReceiveLocation, which classifies the result type, writes the
 * globals and then calls onLocationSuccess or onLocationFailed for the subclass. Every client call
 * is guarded by a null check, so after destruction the helpers do nothing.
 */
package cn.melvirio.amusehouse.base;

import android.os.Bundle;
import android.util.Log;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.amusehouse.app.MyApplication;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;

/**
 * 带有百度地图定位的基础父类
 */
public abstract class BMapLocationActivity<P extends BasePresenter> extends BaseActivity<P>
        implements BDLocationListener {

    /**
     * 定位的主要对象
     */
    protected LocationClient mLocClient = null;
    /**
     * 定位的可选设置
     */
    protected LocationClientOption mLocOption = null;
    /**
     * 定位的间隔时间（单位秒）
     */
    protected int mLocSecond = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 请注意：请在调用mLocClient.start()方法前,完成对定位参数LocationClientOption的设置
        initLocation();
        // Configuration runs before super.onCreate, so mLocSecond or mLocOption must already be
        // set, for example by a subclass field initializer, to change the options used.
        super.onCreate(savedInstanceState);
    }

    /**
     * Activity变为可见时被调用
     */
    @Override
    protected void onStart() {
        startLocation();
        super.onStart();
    }

    /**
     * Activity恢复时被调用
     */
    @Override
    protected void onResume() {
        // This only has an effect once onStart has started the client, because requestLocation
        // skips a client that is not started.
        requestLocation();
        super.onResume();
    }

    /**
     * Activity暂停时被调用
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Activity完全不可见的时候被调用
     */
    @Override
    protected void onStop() {
        // Stopping here and starting again in onStart means no updates are delivered while the
        // activity is invisible.
        stopLocation();
        super.onStop();
    }

    /**
     * Activity被销毁之前被调用
     */
    @Override
    protected void onDestroy() {
        // After this call mLocClient is null, so a later onStart would not restart location unless
        // initLocation is called again.
        destoryLocation();
        super.onDestroy();
    }

    /**
     * Activity重新打开前被调用
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 初始化百度定位客户端
     */
    protected void initLocation() {
        // 声明LocationClient类
        if (mLocClient == null) {
            mLocClient = new LocationClient(this);
        }
        // Registers this activity, so onReceiveLocation receives the results of this client.
        mLocClient.registerLocationListener(this);

        // 配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
        if (mLocOption == null) {
            // A subclass that assigns mLocOption before this point keeps its own options;
            // otherwise the defaults below are built.
            mLocOption = initLocationOption();
        }
        mLocClient.setLocOption(mLocOption);
    }

    /**
     * 百度定位客户端的参数设置
     */
    private LocationClientOption initLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll
        option.setEnableSimulateGps(false);// 可选，设置是否需要过滤GPS仿真结果，默认需要
        option.SetIgnoreCacheException(false);// 可选，设置是否收集Crash信息，默认收集
        option.setIgnoreKillProcess(true);// 可选，定位SDK内部是一个service，并放到了独立进程。
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        option.setIsNeedLocationDescribe(true);// 可选，是否需要地址描述
        option.setIsNeedLocationPoiList(true);// 可选，是否需要周边POI信息
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，设置定位模式，默认高精度
        option.setNeedDeviceDirect(true);// 可选，设置是否需要设备方向结果
        option.setOpenGps(true);// 可选，默认false,设置是否使用gps
        // The interval is read from mLocSecond when the options are built: the default 10 gives 10
        // * 1000 = 10000 ms between requests.
        option.setScanSpan(mLocSecond * 1000);// 可选，设置发起定位请求的间隔,int类型,单位ms
        option.disableCache(true);// 可选，禁止启用缓存定位
        return option;
    }

    /**
     * 开始百度定位
     */
    protected void startLocation() {
        // The isStarted check keeps a second onStart from calling start on a running client.
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();// 获取到定位参数，开始定位
        }
    }

    /**
     * 请求百度定位
     */
    protected void requestLocation() {
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.requestLocation();
        }
    }

    /**
     * 请求百度离线定位
     */
    protected void requestOfflineLocation() {
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.requestOfflineLocation();
        }
    }

    /**
     * 停止百度定位
     */
    protected void stopLocation() {
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }

    /**
     * 销毁百度定位
     */
    protected void destoryLocation() {
        // Stops a running client before unregistering the listener, then drops the reference.
        if (mLocClient != null) {
            if (mLocClient.isStarted()) {
                mLocClient.stop();
            }
            mLocClient.unRegisterLocationListener(this);
            // Clearing the reference turns later start, request and stop calls into no-ops, since
            // each checks for null.
            mLocClient = null;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // 定位结果回调
        if (location != null) {
            // Only network, offline and GPS results set this to true; every other type, including
            // any not listed below, leaves it false and leads to onLocationFailed.
            boolean isLocationSuccess = false;
            int locType = location.getLocType();
            switch (locType) {
                case BDLocation.TypeNone:
                    Log.i("定位结果描述", "无效定位结果，一般由于定位SDK内部逻辑异常时出现");
                    break;
                case BDLocation.TypeNetWorkLocation:
                    Log.i("定位结果描述", "网络定位结果 ，表示网络定位成功，属于有效的定位结果");
                    isLocationSuccess = true;
                    break;
                case BDLocation.TypeOffLineLocation:
                    Log.i("定位结果描述", "离线定位成功结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略，这种定位也属于有效的定位结果");
                    isLocationSuccess = true;
                    break;
                case BDLocation.TypeOffLineLocationFail:
                    Log.i("定位结果描述", "离线定位失败结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略但失败了，这种定位也属于无效的定位结果");
                    break;
                case BDLocation.TypeOffLineLocationNetworkFail:
                    Log.i("定位结果描述", "离线定位成功结果 ，已取消");
                    break;
                case BDLocation.TypeCacheLocation:
                    Log.i("定位结果描述", "缓存定位结果，目前该功能已经取消，由离线定位来代替");
                    break;
                case BDLocation.TypeGpsLocation:
                    Log.i("定位结果描述", "GPS定位结果 ，GPS定位结果需要手机打开GPS开关或者设置手机为高精度定位模式，GPS定位结果需要一定的搜星时间才能获得， 连接网络的情况下会加速GPS定位速度");
                    isLocationSuccess = true;
                    break;
                case BDLocation.TypeServerError:
                    Log.i("定位结果描述", "server定位失败，没有对应的位置信息");
                    break;
                case BDLocation.TypeNetWorkException:
                    Log.i("定位结果描述", "网络连接失败，一般由于手机无有效网络连接导致，请检查手机是否能够正常上网");
                    break;
                case BDLocation.TypeCriteriaException:
                    Log.i("定位结果描述", "无法定位结果，一般由于定位SDK内部检测到没有有效的定位依据，比如在飞行模式下就会返回该定位类型， 一般关闭飞行模式或者打开wifi就可以再次定位成功");
                    break;
            }
            // A coordinate equal to Double.MIN_VALUE is treated as missing even for a successful
            // type. For example a TypeGpsLocation result with real coordinates updates the globals
            // and reaches onLocationSuccess, while TypeServerError goes to onLocationFailed. A
            // null location calls neither.
            if (isLocationSuccess && location.getLongitude() != Double.MIN_VALUE && location.getLatitude() != Double.MIN_VALUE) {
                // 设置全局变量
                MyApplication.province = location.getProvince();
                MyApplication.city = location.getCity();
                MyApplication.district = location.getDistrict();
                // Street name and street number are joined with no separator.
                MyApplication.street = location.getStreet() + location.getStreetNumber();
                MyApplication.address = location.getAddrStr();
                MyApplication.latitude = location.getLatitude();
                MyApplication.longitude = location.getLongitude();
                // The global and the object passed to onLocationSuccess are built as two separate
                // instances from the same getters, so a subclass changing its copy leaves
                // MyApplication.locData untouched.
                MyApplication.locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())// 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(location.getDirection()).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).satellitesNum(location.getSatelliteNumber())
                        .speed(location.getSpeed()).build();
                // 子类逻辑
                onLocationSuccess(location, new MyLocationData.Builder().accuracy(location.getRadius())// 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(location.getDirection()).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).satellitesNum(location.getSatelliteNumber())
                        .speed(location.getSpeed()).build());
            } else {
                onLocationFailed();
            }
        }
    }

    /**
     * Empty by default; subclasses may override it to react to a failed result type or missing
     * coordinates.
     */
    public void onLocationFailed() {

    }

    /**
     * Called after the MyApplication fields have been updated, so subclasses can read either the
     * arguments or the globals.
     */
    public abstract void onLocationSuccess(BDLocation location, MyLocationData locData);
}
