package lww.wecircle.datamodel;

/**
 * 标记接口：界面、服务等持有应用数据的组件
 */
public interface BaseData {
}
