package oms.mmc.web;

/** Implemented by the activity hosting a web page: the pay screen the page's pay calls open. */
public interface WebActionListener {

    Class<?> getActivityClass();
}
