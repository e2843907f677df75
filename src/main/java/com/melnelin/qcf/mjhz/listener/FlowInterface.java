package com.melnelin.qcf.mjhz.listener;

import java.util.List;

/** Choices in the record lists: a single-choice item, or the held items of a multi-choice list. */
public interface FlowInterface {
    void setOnFlowItemClickListener(String flow);

    void setOnSymptomsItemClickListener(List<String> symptoms);
}
