/*
 * Provides the log tag that UpgradeConfigCallback uses for its messages.
 */
package com.sylatix.sonic.sonicasset

internal const val TAG = "AssetDownloadManager"
