package com.weldano.ziwei.huangli.bean;

import java.io.Serializable;

/** The extra of a carousel item that links to a 择日 search (its fields are the server's). */
public class ZeriExtraModel implements Serializable {
}
