package cn.melvirio.aframework.constant;

/**
 * 常量，由应用的Constant继承
 */
public class AfConstant {
}
