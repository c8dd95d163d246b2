package com.branovik.bpmx.core.service;

import com.branovik.bpmx.core.annotation.Dict;

import java.util.List;
import java.util.Map;

/**
 * Dictionaries made from the enums of core.enums.dict.
 */
public interface CommonService {

    List<Dict> getDictsByDictKey(String dictKey);

    Map<String, List<Dict>> getDictList();
}
