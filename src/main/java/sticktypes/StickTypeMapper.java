package sticktypes;

/**
 * StickTypeAdapter 的类型对应表
 */
public interface StickTypeMapper {
}
