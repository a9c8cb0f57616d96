/*
 * The two kinds of resource: an image or a file.
 */
package com.velviria.sdk.resourceget.constant

enum class ResourceType {
    IMAGE, FILE
}
