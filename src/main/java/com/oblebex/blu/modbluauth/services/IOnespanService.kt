/*
 * Declares an empty interface with no members for implementers.
 */
package com.oblebex.blu.modbluauth.services

interface IOnespanService {
    
}
