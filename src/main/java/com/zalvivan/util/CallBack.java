package com.zalvivan.util;

/**
 * Work to run once a request has been made, such as telling the search callback that a stopped
 * search has ended.
 */
public interface CallBack {

    void doSomeThing();
}
