package com.obdera.chinaacc.caishui.faq.parser;

/**
 * 负责将网络请求返回的数据转换成对象
 */
public abstract class BaseParser<T> {

}
