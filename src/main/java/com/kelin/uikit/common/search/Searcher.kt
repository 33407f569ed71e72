package com.kelin.uikit.common.search

/**
 * 搜索页面的宿主，它持有搜索框。
 */
interface Searcher
