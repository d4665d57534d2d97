package com.example.likun.utils;

/**
 * 微信登录的资料。登录页只拿它做 list2 的元素类型，没有读写任何字段。
 */
public class Weixin {
}
