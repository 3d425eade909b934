// Stands in for the Gensee live SDK's QAMsg (a question-and-answer message; the SDK can't be had); a plain stand-in, never sent here.
package com.gensee.entity;

public class QAMsg {
}
