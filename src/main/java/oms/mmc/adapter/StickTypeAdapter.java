package oms.mmc.adapter;

import sticktypes.StickTypeMapper;

/**
 * 简单类型的适配器
 *
 * @param <T> 数据类型
 */
public abstract class StickTypeAdapter<T> extends MultiTypeAdapter<T> implements StickTypeMapper {

}
