/*
 * Carries one AnswerResult as an event; the result is fixed at construction and is not checked for
 * null.
 */
package cn.fenvonor.yangsheng.event;

import cn.fenvonor.yangsheng.model.AnswerResult;

/**
 * 体质测试结果
 */
public class AnswerHolder {

    private final AnswerResult answerResult;

    public AnswerHolder(AnswerResult answerResult) {
        this.answerResult = answerResult;
    }

    public AnswerResult getAnswerResult() {
        return answerResult;
    }
}
