package model

/**
 * List item of a "more" block (shown by MoreBlockViewBinder).
 */
class MoreBlockModel
