/*
 * Three constants whose ordinals follow the declared order: Start 0, Downloading 1, Finished 2.
 */
package com.obrinor.business.util

enum class DownloadState {

    Start,
    Downloading,
    Finished

}
