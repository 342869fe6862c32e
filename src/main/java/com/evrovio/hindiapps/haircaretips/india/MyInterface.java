/*
 * One-method string callback; MainActivity's implementation parses its argument as JSON.
 */
package com.evrovio.hindiapps.haircaretips.india;

public interface MyInterface{
    public void MyInterfaceMethod(String str);
}
