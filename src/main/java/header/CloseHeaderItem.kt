package header

/**
 * List item before a closeable page's first banner block: a bar with a close button.
 */
class CloseHeaderItem
