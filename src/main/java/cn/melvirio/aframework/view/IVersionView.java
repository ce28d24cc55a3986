/*
 * Extends the base screen contract with one callback that hands over the fetched app version.
 */
package cn.melvirio.aframework.view;

import cn.melvirio.aframework.bean.AppVersion;

public interface IVersionView extends IBaseView {

    void setVersion(AppVersion version);
}
