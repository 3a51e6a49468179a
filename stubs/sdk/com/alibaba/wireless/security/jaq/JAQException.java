// Stand-in for the Alibaba JAQ security SDK, which no registry serves.
package com.alibaba.wireless.security.jaq;

public class JAQException extends Exception {
}
