// Stand-in for the base of Tencent search results.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
