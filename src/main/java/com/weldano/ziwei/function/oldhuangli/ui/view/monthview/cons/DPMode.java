package com.weldano.ziwei.function.oldhuangli.ui.view.monthview.cons;

/**
 * DatePicker的选择模式
 */
public enum DPMode {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes any mapping based on
     * ordinal().
     */
    SINGLE,   // 单选模式
    MULTIPLE, // 多选模式
    NONE      // 不选
}
