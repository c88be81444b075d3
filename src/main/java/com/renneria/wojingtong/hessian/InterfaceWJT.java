/*
 * Remote service contract: a single request method that takes a table of name/value rows and
 * returns the reply as a string.
 */
package com.renneria.wojingtong.hessian;

public interface InterfaceWJT {
  public String request(Object[][] params);
}
